/*
 * Tests LeStatusParser on printer device-ID strings whose STS field carries a Base64 status block.
 * Each case builds a payload with one byte set and checks the parser's status, class, levels and
 * toner-reset flag, including payloads that are absent or short.
 */
package com.cyratra.lesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

/** The device-ID status block as LeStatusParser reads it, on edge payloads. */
@RunWith(RobolectricTestRunner.class)
public class LeStatusParserTest {
    private final LeStatusParser parser = LeStatusParser.INSTANCE;

    /**
     * Zeroed block of the given length with one byte set, e.g. deviceId(108, 9, 193) sets byte 9
     * of 108.
     */
    private static String deviceId(int length, int index, int value) {
        byte[] sts = new byte[length];
        sts[index] = (byte) value;
        return "MFG:x;CLS:PRINTER;STS:" + Base64.getEncoder().encodeToString(sts) + ";";
    }

    @Test
    public void statusCodeIsReadUnsignedAndUnknownCodesAreErrors() {
        // 193 is stored as the signed byte -63, so CoverOpen here shows the code is read as
        // 0..255.
        assertEquals(Status.CoverOpen, parser.parseStatus(deviceId(108, 9, 193)));
        Status unknown = parser.parseStatus(deviceId(108, 9, 5));
        assertEquals(Status.Unknown, unknown);
        assertEquals(StatusClass.Error, parser.statusClass(unknown));
        assertEquals(StatusClass.Idle, parser.statusClass(Status.TonerNearEnd)); // idle and warning: idle first
    }

    @Test
    public void absentPayloadReadsAsOffline() {
        String noStatus = "MFG:x;CLS:PRINTER;";
        assertEquals(Status.Offline, parser.parseStatus(noStatus));
        assertEquals(-1, parser.parseTonerLevel(noStatus));
        assertEquals(-1, parser.parseOPCLevel(noStatus));
        assertFalse(parser.isIdle(noStatus));
        assertFalse(parser.checkTonerResetRequest(noStatus));
    }

    @Test
    public void shortPayloadReadsAsOffline() {
        // Four bytes end before the status byte at index 9, so the parser must report Offline
        // instead of failing.
        String shortStatus = deviceId(4, 0, 0);
        assertEquals(Status.Offline, parser.parseStatus(shortStatus));
        assertFalse(parser.isIdle(shortStatus));
        assertEquals(-1, parser.parseOPCLevel(shortStatus));
        // An empty STS value decodes to no bytes.
        assertEquals(-1, parser.parseTonerLevel("MFG:x;CLS:PRINTER;STS:;"));
    }

    @Test
    public void tonerRecoveryRequestNeedsTheFullPayload() {
        assertTrue(parser.checkTonerResetRequest(deviceId(108, 105, 1)));
        // A 12-byte block ends before index 105, where the request byte sits, so no request is
        // seen.
        assertFalse(parser.checkTonerResetRequest(deviceId(12, 9, 1)));
    }
}
