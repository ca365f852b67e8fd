/*
 * Fakes an export-to-PDF activity for Robolectric tests: install registers it with version "16.0",
 * and answer pops the matching request, reads each "input_list" URI as UTF-8 text, writes the PDF
 * into the cache folder "office-export" and returns both URIs with code 11000. Characters outside
 * printable ASCII come out as "?", and each page is as wide as its widest line plus 36-point
 * margins. Request code 40010 gets result 40011, and any other request gets RESULT_CANCELED.
 */
package standin.office;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the office app's export-to-PDF screen (another app, not rebuilt). {@link #install}
 * puts its activity, action and meta-data into the package manager; {@link #answer} takes the
 * plugin's pending request for a result and answers it as that screen does: each input file's text
 * laid out on pages sized to it (a form feed or 50 lines start a new page), written as a PDF, and
 * handed back by URI with the success codes.
 */
public final class StandInOffice {
    public static final String ACTIVITY = "cn.norvavio.moffice.service.lite.work.exportpdf.ConvertPdfMainActivity";
    public static final String ACTION = "cn.norvavio.moffice.service.lite.work.exportpdf.action";
    private static final int SUCCESS = 11000;
    private static final int LINES_PER_PAGE = 50;
    private static final float SIZE = 11;
    private static final float LEADING = 15;
    private static final float MARGIN = 36;

    private StandInOffice() {
    }

    /** "Installs" the office app under the given package (the CN or the overseas one). */
    public static void install(Context context, String packageName) throws Exception {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ComponentName component = new ComponentName(packageName, ACTIVITY);
        ActivityInfo info = pm.addActivityIfNotPresent(component);
        info.metaData = new Bundle();
        info.metaData.putBoolean("cn.norvavio.moffice.service.lite.work.exportpdf", true);
        pm.addOrUpdateActivity(info);
        pm.addIntentFilterForActivity(component, new IntentFilter(ACTION));
        pm.getInternalMutablePackageInfo(packageName).versionName = "16.0";
    }

    /** Answers the conversion request the activity started, if there is one; true if it did. */
    public static boolean answer(Activity activity) throws IOException {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.peekNextStartedActivityForResult();
        if (request == null || !ACTION.equals(request.intent.getAction())) {
            return false;
        }
        shadow.getNextStartedActivityForResult();
        ArrayList<Bundle> inputs = request.intent.getExtras().getParcelableArrayList("input_list");
        ArrayList<Bundle> outputs = new ArrayList<>();
        File folder = new File(activity.getCacheDir(), "office-export");
        folder.mkdirs();
        for (Bundle input : inputs) {
            Uri in = input.getParcelable("file_uri");
            File out = new File(folder, in.getLastPathSegment() + ".pdf");
            try (InputStream stream = activity.getContentResolver().openInputStream(in)) {
                writePdf(readText(stream), out);
            }
            Bundle item = new Bundle();
            item.putInt("convert_item_result_code", SUCCESS);
            item.putParcelable("input_file_uri", in);
            item.putParcelable("output_file_uri", Uri.fromFile(out));
            outputs.add(item);
        }
        Intent data = new Intent();
        data.putExtra("convert_result_code", SUCCESS);
        data.putParcelableArrayListExtra("out_list", outputs);
        shadow.receiveResult(request.intent, request.requestCode == 40010 ? 40011 : Activity.RESULT_CANCELED, data);
        return true;
    }

    private static String readText(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = stream.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString(StandardCharsets.UTF_8.name());
    }

    private static String printable(String line) {
        return line.replaceAll("[^\\x20-\\x7e]", "?");
    }

    private static void writePdf(String text, File out) throws IOException {
        List<List<String>> pages = new ArrayList<>();
        for (String chunk : text.split("\f", -1)) {
            List<String> lines = Arrays.asList(chunk.split("\r?\n", -1));
            for (int i = 0; i < lines.size(); i += LINES_PER_PAGE) {
                pages.add(lines.subList(i, Math.min(lines.size(), i + LINES_PER_PAGE)));
            }
        }
        PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        try (PDDocument doc = new PDDocument()) {
            for (List<String> lines : pages) {
                float width = 0;
                for (String line : lines) {
                    width = Math.max(width, font.getStringWidth(printable(line)) * SIZE / 1000);
                }
                PDPage pdfPage = new PDPage(new PDRectangle(width + 2 * MARGIN, lines.size() * LEADING + 2 * MARGIN));
                doc.addPage(pdfPage);
                try (PDPageContentStream content = new PDPageContentStream(doc, pdfPage)) {
                    content.beginText();
                    content.setFont(font, SIZE);
                    content.setLeading(LEADING);
                    content.newLineAtOffset(MARGIN, pdfPage.getMediaBox().getHeight() - MARGIN - SIZE);
                    for (String line : lines) {
                        content.showText(printable(line));
                        content.newLine();
                    }
                    content.endText();
                }
            }
            doc.save(out);
        }
    }
}
