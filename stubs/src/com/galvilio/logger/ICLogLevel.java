// Stand-in for the scale maker's logger library (com.galvilio.logger, not served by any registry): writes to the Android log.
package com.galvilio.logger;

public enum ICLogLevel {
    kLogLevelVerbose, kLogLevelDebug, kLogLevelInfo, kLogLevelWarn, kLogLevelError, kLogLevelFatal
}
