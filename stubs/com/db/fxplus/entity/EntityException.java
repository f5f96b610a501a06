// Stand-in: TODO
package com.db.fxplus.entity;

public class EntityException extends Exception {


}
