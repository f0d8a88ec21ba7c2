package com.veldeza.game.common.sdk.entity;

import java.io.Serializable;

/**
 * What the game hands to initSdk.
 */
public class CommonInitBean implements Serializable {
}
