package com.oblalio.core.usercenter.widget;

/**
 * Holds the float mode. 1 turns the float icon off at login (UnionLogin skips initIcon); nothing
 * starts a service.
 */
public class FloatViewService {
    public static int floatType = 0;
}
