/*
 * Draw panel that changes the drawing view's paint. Showing the panel turns drawing on, and
 * backing out turns it off. Its two entries open a colour picker or a slider. The slider's 0 to
 * 100 maps linearly to a stroke width of 0 to MAX_WIDTH, and the picker and slider callbacks write
 * straight into the view's paint.
 */
package app.photo.editor.camera.blend;

import app.camera.base.OverlayEditorHelper;
import app.camera.base.PanelHelper;
import app.editor.ResString;
import app.editor.render.ops.menu.MenuEntry;
import app.editor.render.ops.menu.MenuItem2;
import app.photo.editor.gl.view.OverlaySurfaceView;
import base.photo.editor.activity.BaseEditor;

import com.velsavex.corephoto.surface.drawing.DrawingView;

import java.util.ArrayList;

/**
 * Draw panel: while it is shown the drawing view takes touches; its entries set the brush colour
 * and width.
 */
public class DrawPanelHelper extends PanelHelper {

    /**
     * These ids tag the menu entries and the opened controls, so they must stay distinct.
     */
    private static final int STATE_COLOR = 1501;
    private static final int STATE_WIDTH = 1502;

    //画笔最大宽度
    private static final float MAX_WIDTH = 50f;

    private DrawingView drawingView;

    public DrawPanelHelper(BaseEditor activity, OverlayEditorHelper host, OverlaySurfaceView surfaceView, DrawingView drawingView) {
        super(activity, host, surfaceView);
        this.drawingView = drawingView;
    }

    @Override
    protected void ensureItemList() {
        if (itemList == null) {
            itemList = new ArrayList<>();
            // The list is built once; the colour entry comes first and the width entry second.
            itemList.add(new MenuItem2(activity.getString(ResString.editor_common_color), "menus/menu_color.png", STATE_COLOR));
            itemList.add(new MenuItem2(activity.getString(ResString.editor_common_width), "menus/menu_border_width.png", STATE_WIDTH));
        }
    }

    @Override
    public void show() {
        super.show();
        // Drawing is enabled after the base panel is shown.
        drawingView.setDrawing(true);
    }

    @Override
    public boolean handleBack() {
        // Drawing is switched off before the base back handling runs, whatever that returns.
        drawingView.setDrawing(false);
        return super.handleBack();
    }

    @Override
    public void selectOption(int position) {
        // Only the colour id is tested, so any other entry opens the width slider.
        if (((MenuEntry) itemList.get(position)).getMenuId() == STATE_COLOR) {
            openColorPicker(STATE_COLOR, drawingView.getPaint().getColor());
        } else {
            // The stroke width is turned into a percentage of MAX_WIDTH: a width of 25 opens the
            // slider at 50.
            openSeekBar(STATE_WIDTH, ResString.editor_common_width, drawingView.getPaint().getStrokeWidth() / MAX_WIDTH * 100);
        }
    }

    @Override
    public void onColorChanged(int color) {
        drawingView.getPaint().setColor(color);
    }

    @Override
    public void onProgressChanged(float prog) {
        // This is the inverse of the slider mapping: progress 50 gives a width of 25, and 100
        // gives 50.
        drawingView.getPaint().setStrokeWidth(prog / 100 * MAX_WIDTH);
    }

    /**
     * While the output is saved the drawing takes no touches; the render view merges it.
     */
    public void setSaving(boolean saving) {
        // Saving turns drawing off, and ending the save turns it back on.
        drawingView.setDrawing(!saving);
    }
}
