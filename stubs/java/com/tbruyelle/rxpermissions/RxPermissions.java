/*
 * Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions), written for this
 * project: the app only declares a field of this type and never calls it.
 */
package com.tbruyelle.rxpermissions;

/**
 * Has no members, unlike RxPermissions.
 */
public class RxPermissions {
}
