// Stand-in for Getui's GTCmdMessage: a command result; this stand-in never sends one.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
