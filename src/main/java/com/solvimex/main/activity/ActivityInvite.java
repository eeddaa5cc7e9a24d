/*
 * A PlainActivity with no members: it shows only its class name.
 */
package com.solvimex.main.activity;

import com.solvimex.common.activity.PlainActivity;

public class ActivityInvite extends PlainActivity {
}
