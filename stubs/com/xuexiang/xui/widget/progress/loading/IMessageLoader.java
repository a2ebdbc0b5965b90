// Stand-in for XUI's IMessageLoader (library not served): a loader that shows a message.
package com.xuexiang.xui.widget.progress.loading;

public interface IMessageLoader {
    /** Changes the message shown. */
    void a(String message);

    void dismiss();
}
