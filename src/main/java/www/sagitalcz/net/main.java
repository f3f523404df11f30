package www.sagitalcz.net;

public class main {
    private static boolean processGlobalsRun = false;

    /**
     * Called by reflection from each activity's afterFirstLayout. The process globals of every
     * module run once per process.
     */
    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                starter._process_globals();
                menu._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
