// Stand-in: TODO
package com.db.reflex.cache;

public class CacheListener {


}
