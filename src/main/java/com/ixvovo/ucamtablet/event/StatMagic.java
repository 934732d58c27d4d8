/*
 * Provides a single recorder, built in the static initializer, that logs a MAGIC_USAGE event with
 * the effect style through StatEvents. The same initializer first creates a static CFlowCounter.
 */
package com.ixvovo.ucamtablet.event;

import com.ixvovo.ucamtablet.PreviewViewHolder;

import org.aspectj.runtime.internal.CFlowCounter;
import org.aspectj.lang.NoAspectBoundException;

public class StatMagic {
    public static StatMagic INSTANCE = null;

    StatMagic() {}

    /** Records which magic effect was used. */
    public void recordMagicUsage(PreviewViewHolder ins, int style) {
        // The style number becomes the event label as a decimal string, so 3 is sent as "3".
        StatEvents.onEvent(PreviewViewHolder.contextOf(ins), "MAGIC_USAGE", String.valueOf((style)));
    }

    public static CFlowCounter aspect = null;
    private static Throwable initError;

    static {
        // Runs outside the try, so initError holds only failures from creating the instance, which
        // getInstance then reports.
        initAspect();
        try {
            initInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    /** Bind an instance of the aspect to this class.*/
    private static void initInstance() {
        INSTANCE = new StatMagic();
    }

    public static StatMagic getInstance() {
        if (INSTANCE == null) throw new NoAspectBoundException("com_ixvovo_ucamtablet_stat_StatMagic",initError);
        return INSTANCE;
    }

    private static void initAspect() {
        aspect = new CFlowCounter();
    }

}
