// Stand-in client: the real client is a whole program that the loader downloads and starts, and it is not
// rebuilt here. start.sh builds this class into the jar that the stand-in update site offers. It takes over
// the loader's window and shows, and prints, that it runs and how many cached checksums it was handed.

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public final class StandInClient implements Consumer<Object[]> {
    private final JFrame frame;
    private final Map<String, String> config;
    private final File dataDir;

    public StandInClient(JFrame frame, Map<String, String> config, File dataDir, int sidePanelWidth) {
        this.frame = frame;
        this.config = config;
        this.dataDir = dataDir;
    }

    @Override
    public void accept(Object[] handed) {
        String text = "Stand-in client running (loader v" + this.config.get("class:v") + ", data in " + this.dataDir
                + ") with " + ((Map<?, ?>) handed[0]).size() + " cached checksums";
        System.out.println(text);
        SwingUtilities.invokeLater(() -> {
            JLabel label = new JLabel(text, SwingConstants.CENTER);
            label.setForeground(Color.WHITE);
            label.setFont(new Font("Dialog", Font.PLAIN, 14));
            this.frame.getContentPane().removeAll();
            this.frame.getContentPane().setLayout(new BorderLayout());
            this.frame.getContentPane().add(label);
            this.frame.revalidate();
            this.frame.repaint();
        });
    }
}
