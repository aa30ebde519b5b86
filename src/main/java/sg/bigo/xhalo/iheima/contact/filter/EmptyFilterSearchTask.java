package sg.bigo.xhalo.iheima.contact.filter;

/** The search task used when nothing is typed: it does nothing. */
final class EmptyFilterSearchTask implements FilterContactHelper.FilterSearchTask {
    /**
     * All three calls have no effect, so callers need no null check.
     */
    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void cancel() {
    }
}
