// Stand-in for Smack's receipts package (XEP-0184), which smackx 3.2.1 lacks: the helper that marks
// an outgoing message as wanting a delivery receipt.
package org.jivesoftware.smackx.receipts;

import org.jivesoftware.smack.packet.Message;

/**
 * Delivery receipt helpers.
 */
public class DeliveryReceiptManager {

    /** Adds a receipt request to the message. */
    public static void addDeliveryReceiptRequest(Message message) {
        message.addExtension(new DeliveryReceiptRequest());
    }
}
