package host;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's print spooler, which Robolectric lacks: PrintManager records the
 * name of each job it is handed.
 */
@Implements(PrintManager.class)
public class ShadowPrintSpooler {
    public final List<String> jobs = new ArrayList<>();

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        jobs.add(printJobName);
        // Returns null and never runs the adapter; Android's returns a PrintJob.
        return null;
    }
}
