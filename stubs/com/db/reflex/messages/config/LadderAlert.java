// Stand-in: TODO
package com.db.reflex.messages.config;

public class LadderAlert {


}
