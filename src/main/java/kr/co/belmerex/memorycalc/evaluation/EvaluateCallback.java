package kr.co.belmerex.memorycalc.evaluation;

/**
 * Callback used when an evaluate request has been processed.
 */
public interface EvaluateCallback {
    /**
     * Called when an evaluate is finished.
     *
     * @param expr The normalized expression that was evaluated.
     * @param result The localized result, or null if there is none.
     * @param errorResourceId A string resource ID of the error message, or -1 if there is no error.
     */
    public void onEvaluate(String expr, String result, int errorResourceId);
}
