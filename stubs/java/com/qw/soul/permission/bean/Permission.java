// Stand-in for SoulPermission's Permission: one permission of the answer (the app reads nothing of it).
package com.qw.soul.permission.bean;

public class Permission {
}
