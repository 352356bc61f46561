package com.rennetra.library.config;

/**
 * 跳转协议
 * 
 * @className JumpProtocol
 * 
 */
public class JumpProtocol {

}
