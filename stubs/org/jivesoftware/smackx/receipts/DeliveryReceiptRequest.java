// Stand-in for Smack's receipts package (XEP-0184), which smackx 3.2.1 lacks: the extension that
// asks the receiver of a message for a delivery receipt.
package org.jivesoftware.smackx.receipts;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The &lt;request xmlns='urn:xmpp:receipts'/&gt; element of a message.
 */
public class DeliveryReceiptRequest implements PacketExtension {

    private static final String ELEMENT = "request";
    private static final String NAMESPACE = "urn:xmpp:receipts";

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String toXML() {
        return "<" + ELEMENT + " xmlns='" + NAMESPACE + "'/>";
    }
}
