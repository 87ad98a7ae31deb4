/*
 * Wraps a MessageManager as a KeywordListListener so that KeywordListCallback can reach the
 * manager and set its keyword list.
 */
package app.feedback.message;

import app.feedback.message.KeywordListListener;

/**
 * 关键词列表监听器
 */
public class ManagerAccessor implements KeywordListListener {
    public final MessageManager manager;

    public ManagerAccessor(MessageManager manager) {
        this.manager = manager;
    }
}
