package local.loader.message;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import local.loader.Branding;

/**
 * Opens the support page in the browser, or copies its link where the desktop can't browse.
 */
final class SupportLinkListener extends MouseAdapter {

    //#region Fields

    private Desktop desktop;

    //#endregion

    //#region Constructor

    SupportLinkListener(Desktop desktop) {
        this.desktop = desktop;
    }

    //#endregion

    @Override
    public final void mouseClicked(MouseEvent e) {
        // Checked again on each click, as the button's label was chosen by the same test.
        if (this.desktop.isSupported(Desktop.Action.BROWSE)) {
            try {
                this.desktop.browse(new URI(Branding.SUPPORT_URL));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            new CopyClickListener(Branding.SUPPORT_URL).mouseClicked(e);
        }
    }
}
