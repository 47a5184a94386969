package com.sdk.datasdk.utils;

/** Started once per activation by DanaSdk; nothing in the project gives it work, so run() is Thread's own. */
public class EmptyThread extends Thread {
}
