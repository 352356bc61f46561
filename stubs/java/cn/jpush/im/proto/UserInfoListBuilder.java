/*
 * Stand-in for the push SDK's builder of a chat UserInfoList.
 */
package cn.jpush.im.proto;

public class UserInfoListBuilder {

    private final UserInfoList list = new UserInfoList();

    public UserInfoListBuilder addUser(UserInfo user) {
        list.users.add(user);
        return this;
    }

    public UserInfoList build() {
        return list;
    }
}
