package app.feedback.message;

/**
 * Takes the feedback server's keyword list; KeywordListCallback hands it to the manager of the
 * ManagerAccessor that implements this.
 */
public interface KeywordListListener {
}
