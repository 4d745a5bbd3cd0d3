// Stand-in for OPPO's push SDK result type (mcssdk).
package com.coloros.mcssdk.mode;

public class SubscribeResult {
}
