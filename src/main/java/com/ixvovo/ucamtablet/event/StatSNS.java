/*
 * Holds a single recorder, created in the static initializer, that logs an SNS_SHARE event labeled
 * with the target service's name, with the context taken from the stream source.
 */
package com.ixvovo.ucamtablet.event;

import com.ixvovo.ucamtablet.sns.services.SnsService;
import com.ixvovo.ucamtablet.sns.services.StreamSource;

import org.aspectj.lang.NoAspectBoundException;

public class StatSNS {
    public static StatSNS INSTANCE = null;

    StatSNS() {}

    public static StatSNS getInstance() {
        // When no instance exists, throws NoAspectBoundException carrying any error saved by the
        // static initializer.
        if (INSTANCE == null) {
            throw new NoAspectBoundException("com_ixvovo_ucamtablet_stat_StatSNS",
                    initError);
        }
        return INSTANCE;
    }

    private static void initInstance() {
        if (INSTANCE == null) {
            INSTANCE = new StatSNS();
        }
    }

    private static Throwable initError;

    /** Records the SNS service a share went to. */
    public void recordShare(StreamSource source, SnsService service, boolean flag) {
        StatEvents.onEvent(StreamSource.contextOf(source), "SNS_SHARE", service.getServiceName());
    }

    static {
        try {
            initInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }
}
