// Stand-in for the Facebook SDK's GameRequestContent with its Builder (stubs/): a game request to the recipients;
// only the recipients are kept (they come back in GameRequestDialog.Result).
package com.facebook.share.model;

import java.util.Collections;
import java.util.List;

public final class GameRequestContent {
    private final List<String> recipients;

    private GameRequestContent(List<String> recipients) {
        this.recipients = recipients;
    }

    /** Stand-in's own (GameRequestDialog). */
    public List<String> getRecipients() {
        return recipients;
    }

    public static final class Builder {
        private List<String> recipients = Collections.emptyList();

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setMessage(String message) {
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(recipients);
        }
    }
}
