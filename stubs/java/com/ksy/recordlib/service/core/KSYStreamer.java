/* Stand-in for the old KSY record library's KSYStreamer: ToRecordActivity only holds a field of this type. */
package com.ksy.recordlib.service.core;

public class KSYStreamer {
}
