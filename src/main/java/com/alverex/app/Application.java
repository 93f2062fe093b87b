/*
 * Empty Application subclass that adds no behaviour to the framework default.
 */
package com.alverex.app;

public class Application extends android.app.Application {
}
