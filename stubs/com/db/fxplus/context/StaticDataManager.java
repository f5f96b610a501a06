// Stand-in for the platform context's static data manager: the static data store as the context hands it out.
package com.db.fxplus.context;

import com.db.fxplus.entity.manager.StaticDataRepository;

/**
 * Registered as "StaticDataManager" and configured like StaticDataRepository, which callers also cast it to.
 */
public class StaticDataManager extends StaticDataRepository {
}
