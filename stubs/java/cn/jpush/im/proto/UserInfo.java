/*
 * Stand-in for the push SDK's chat user entry: id, nickname, user name and avatar.
 */
package cn.jpush.im.proto;

public class UserInfo {

    long userId;
    String nickname;
    String username;
    String avatar;

    public static Builder newBuilder() {
        return new Builder();
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Unset text fields give null here, where protobuf getters give an empty string.
     */
    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public static class Builder {
        private final UserInfo info = new UserInfo();

        public Builder setUserId(long userId) {
            info.userId = userId;
            return this;
        }

        public Builder setNickname(String nickname) {
            info.nickname = nickname;
            return this;
        }

        public Builder setUsername(String username) {
            info.username = username;
            return this;
        }

        public Builder setAvatar(String avatar) {
            info.avatar = avatar;
            return this;
        }

        public UserInfo build() {
            return info;
        }
    }
}
