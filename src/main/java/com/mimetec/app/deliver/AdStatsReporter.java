/*
 * Thin front to ReportManager.report, plus fixed-name helpers for startup steps and for splash
 * request and show outcomes. None of the helpers attach ad fields.
 */
package com.mimetec.app.deliver;

import java.util.Map;

public class AdStatsReporter {

    public static void report(String event, Map<String, String> params) {
        ReportManager.getInstance().report(event, params);
    }

    public static void reportStartupStep(int step, int code) {
        report("bb_startup_step", ReportManager.params(null, "step", step, "code", code));
    }

    public static void reportShowFailure(int code, String msg) {
        report("bb_splash_show_failure", ReportManager.params(null, "code", code, "msg", msg));
    }

    public static void reportRequestFailure(int code, long duration, String msg) {
        // The duration is logged exactly as passed, with no unit conversion.
        report("bb_splash_request_failure", ReportManager.params(null, "code", code, "duration", duration, "msg", msg));
    }

    public static void reportRequestSuccess(int size, long duration) {
        report("bb_splash_request_success", ReportManager.params(null, "size", size, "duration", duration));
    }
}
