// Stand-in for the desktop client's signed-in user: whether trade affirmations are switched on ('Y' or 'N').
package com.db.fxit.fxplusimpl.abrc;

public class GuiUser {
    private char affirmations = 'N';

    public char hasAffirmations() {
        return affirmations;
    }

    public void setAffirmations(char affirmations) {
        this.affirmations = affirmations;
    }
}
