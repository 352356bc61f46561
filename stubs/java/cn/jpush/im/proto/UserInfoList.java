/*
 * Stand-in for the push SDK's chat user list payload.
 */
package cn.jpush.im.proto;

import com.google.protobuf.jpush.h;

import java.util.ArrayList;
import java.util.List;

public class UserInfoList extends h {

    final List<UserInfo> users = new ArrayList<>();

    public static UserInfoListBuilder newBuilder() {
        return new UserInfoListBuilder();
    }

    public List<UserInfo> getUsersList() {
        return users;
    }
}
