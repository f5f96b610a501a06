// Stand-in: TODO
package com.db.tradingplus.common.command;

public class ServerCommandException extends Exception {


}
