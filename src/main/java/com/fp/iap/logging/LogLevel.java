/*
 * Severity names written into each log line by level.name().
 */
package com.fp.iap.logging;

enum LogLevel
{
	INFO, 
    WARNING,
    FATAL;
}
