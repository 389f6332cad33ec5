/*
 * Builds RelativeLayout.LayoutParams by chaining addRule calls onto one params object, which get
 * then returns. get hands out that same object, so any rule added afterwards also changes params
 * already given to a view.
 */
package com.pelvatix.appswitch;

public class RelativeLayoutBuilder {
    private android.widget.RelativeLayout.LayoutParams params;

    public RelativeLayoutBuilder() {
        // WRAP_CONTENT for width and height. Each addRule chains onto the same params
        // object.
        params = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    public RelativeLayoutBuilder addRule(int verb) {
        params.addRule(verb);
        return this;
    }

    /**
     * The subject is the anchor for relative verbs, for example the ID of the view this one is
     * placed below.
     */
    public RelativeLayoutBuilder addRule(int verb, int subject) {
        params.addRule(verb, subject);
        return this;
    }

    public android.widget.RelativeLayout.LayoutParams get() {
        return params;
    }
}
