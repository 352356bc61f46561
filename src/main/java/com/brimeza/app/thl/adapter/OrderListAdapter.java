/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.brimeza.app.thl.adapter;

public class OrderListAdapter {
}
