/*
 * Adapts a chat sender to the chat UI's IUser: the constructor stores id, name and avatar, and the
 * three overrides return them unchanged, with the avatar string handed back as the avatar file
 * path.
 */
package com.ralsatix.xiaoxiao.net.socketbean;

import cn.jiguang.imui.commons.models.IUser;

/**
 * The sender shown with a chat message.
 */
public class UserBean implements IUser {

    private String id;
    private String displayName;
    private String avatar;

    public UserBean(String id, String displayName, String avatar) {
        this.id = id;
        this.displayName = displayName;
        this.avatar = avatar;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getAvatarFilePath() {
        return avatar;
    }
}
