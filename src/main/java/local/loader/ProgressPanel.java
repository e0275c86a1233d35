package local.loader;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import local.loader.message.HintedComponent;
import local.loader.message.Theme;

/**
 * The loader's canvas: a line of progress text above a bar.
 */
final class ProgressPanel
extends HintedComponent {
    private volatile String text = "Starting...";
    private volatile int percent;

    ProgressPanel(Color background) {
        this.setBackground(background);
        this.setOpaque(true);
    }

    // may be called from any thread
    void setProgress(String text, int percent) {
        this.text = text;
        this.percent = Math.max(0, Math.min(100, percent));
        this.repaint();
    }

    @Override
    public final void paintOverlay(Graphics2D g2) {
        int width = this.getWidth();
        int height = this.getHeight();
        g2.setColor(this.getBackground());
        g2.fillRect(0, 0, width, height);
        int barWidth = Math.min(400, width - 40);
        int barX = (width - barWidth) / 2;
        int barY = height * 2 / 3;
        g2.setColor(new Color(255, 255, 255, 24));
        g2.fillRoundRect(barX, barY, barWidth, 8, 8, 8);
        g2.setColor(Theme.FOREGROUND);
        g2.fillRoundRect(barX, barY, barWidth * this.percent / 100, 8, 8, 8);
        String line = this.text;
        g2.setFont(new Font("Dialog", Font.PLAIN, 13));
        FontMetrics metrics = g2.getFontMetrics();
        g2.setColor(Theme.MUTED_TEXT);
        g2.drawString(line, (width - metrics.stringWidth(line)) / 2, barY - 14);
    }
}
