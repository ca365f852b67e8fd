package standin.printer;

import com.cyratra.lesdk.LePrinterManager;
import com.cyratra.lesdk.LeSoftAPInfo;
import com.cyratra.lesdk.TonerRecoveryAction;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the maintenance natives of liblesdk that the app calls, acting on the stand-in
 * printer ({@link StandInPrinter}); each command is recorded in {@link StandInPrinter#calls}.
 * Natives return 0 (or true) for done.
 */
@Implements(LePrinterManager.class)
public class ShadowLePrinterManager {
    private static int done(String call) {
        StandInPrinter.calls.add(call);
        return 0;
    }

    @Implementation
    protected boolean wakeUp(String ip) {
        StandInPrinter.asleep = false;
        return done("wakeUp") == 0;
    }

    @Implementation
    protected boolean stirTonerCheck(String ip) {
        return done("stirTonerCheck") == 0;
    }

    @Implementation
    protected boolean stirToner(String ip) {
        return done("stirToner") == 0;
    }

    @Implementation
    protected boolean setLanguageCode(String ip, String isoLanguageCode) {
        StandInPrinter.languageCode = isoLanguageCode;
        return done("setLanguageCode") == 0;
    }

    @Implementation
    protected LeSoftAPInfo softAPInfo(String ip) {
        done("softAPInfo");
        return new LeSoftAPInfo(StandInPrinter.softApSsid, StandInPrinter.softApKey);
    }

    @Implementation
    protected int resetToner(String ip) {
        StandInPrinter.tonerLevel = 100;
        return done("resetToner");
    }

    @Implementation
    protected int resetOPC(String ip) {
        StandInPrinter.opcLevel = 100;
        return done("resetOPC");
    }

    @Implementation
    protected int resetFactoryDefault(String ip) {
        StandInPrinter.languageCode = "en";
        return done("resetFactoryDefault");
    }

    @Implementation
    protected int reboot(String ip) {
        return done("reboot");
    }

    @Implementation
    protected int clearFuserError(String ip) {
        return done("clearFuserError");
    }

    /** Drops the request; with ClearAndRecovery (flag 0) the toner is recovered to full as well. */
    @Implementation
    protected int confirmTonerRecovery(String ip, int flag) {
        StandInPrinter.tonerRecoveryRequest = false;
        if (flag == TonerRecoveryAction.ClearAndRecovery.getFlag()) {
            StandInPrinter.tonerLevel = 100;
        }
        return done("confirmTonerRecovery:" + flag);
    }
}
