package com.veldeza.game.kkk.entity;

import com.veldeza.game.common.sdk.entity.CommonRoleBean;

/**
 * The role last reported to the server: the game's role bean under KKK's name.
 */
public class RoleInfoBean extends CommonRoleBean {
}
