// Stand-in for the desktop client's frame marker: implemented by the internal and top-level frames that hold panels.
package com.db.abrc.windowmanager.client;

public interface AutobahnFrame {
}
