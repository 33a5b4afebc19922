/*
 * Prints one console line per lifecycle step: type "enable" becomes "Plugin enabled!".
 */
package pl.syrizo.utils;

public class CustomMessage {

    public static void startupMessages(String type){
        System.out.println("[TimeForNether] Plugin " + type + "d!");
    }
}
