// Stand-in: TODO
package com.db.abrc.windowmanager.client;

public interface AutobahnFrame {


}
