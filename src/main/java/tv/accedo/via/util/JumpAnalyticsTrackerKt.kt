/*
 * Holds private string constants for the Jump tracker under a fixed JVM class name.
 */
@file:JvmName("JumpAnalyticsTrackerKt")

package tv.accedo.via.util

private const val ITEM_DESCRIPTION = "description"
private const val tag = "JUMP"
