/*
 * Gives the screens one way to make textured images, buttons and text from textures already loaded
 * into an AssetManager. The image makers call one another down to place, so the shorter ones only
 * add a detail: addButton and addTintedImage add a tint, image adds a name, and addSprite uses one
 * scale for both axes. Text is held in a container, so it can be aligned within a square and
 * scaled as a whole.
 */
package ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import core.GameConfig;

/**
 * Builds the scene2d actors of the screens. Each one is placed at x, y with size w, h, scaled
 * about its centre, shown or hidden, and added to its parent group.
 */
public class UiFactory {

	/**
	 * AssetManager.get throws if the path has not finished loading, so this works only after the
	 * loading screen has loaded it.
	 */
	public static Texture textureFor(String path, AssetManager a) {
		return a.get(path, Texture.class);
	}

	public static Texture loadTexture(String path) {
		// Reads the game's own manager, so MainGame.create must have run first.
		return textureFor(path, GameConfig.game.assets);
	}

	public static Sprite loadRegion(String path, AssetManager a) {
		// Each call makes a new Sprite over the shared texture, so flipping one sprite leaves
		// every other image alone.
		return new Sprite(textureFor(path, a));
	}

	public static Sprite loadFlippedRegion(String path, AssetManager a, boolean flipX, boolean flipY) {
		Sprite sprite = loadRegion(path, a);
		sprite.flip(flipX, flipY);
		return sprite;
	}

	/**
	 * Setting the origin to the centre makes scaling symmetric: a scale of 1.2 on a 100-wide image
	 * draws it 120 wide, 10 past each side. The image comes back typed as given, so PlayerPiece
	 * gets itself back.
	 */
	static <T extends Image> T place(Group parent, T image, float x, float y, float w, float h, float scaleX,
			float scaleY, boolean visible, Touchable touchable) {
		image.setBounds(x, y, w, h);
		image.setOrigin(w / 2, h / 2);
		image.setScale(scaleX, scaleY);
		image.setVisible(visible);
		image.setTouchable(touchable);
		parent.addActor(image);
		return image;
	}

	public static Image imageFromRegion(Group parent, Sprite region, float x, float y, float w, float h,
			float scale, boolean visible, Touchable touchable) {
		// A SpriteDrawable draws the sprite itself, so any flip set on the region is kept.
		return place(parent, new Image(new SpriteDrawable(region)), x, y, w, h, scale, scale, visible, touchable);
	}

	public static Image addImageScaled(Group parent, String path, float x, float y, float w, float h, float scaleX,
			float scaleY, boolean visible, Touchable touchable, AssetManager a) {
		return place(parent, new Image(textureFor(path, a)), x, y, w, h, scaleX, scaleY, visible, touchable);
	}

	public static Image addSprite(Group parent, String path, float x, float y, float w, float h, float scale,
			boolean visible, Touchable touchable, AssetManager a) {
		return addImageScaled(parent, path, x, y, w, h, scale, scale, visible, touchable, a);
	}

	public static Image image(Group parent, String path, float x, float y, float w, float h, float scale,
			boolean visible, Touchable touchable, AssetManager a, String name) {
		Image image = addSprite(parent, path, x, y, w, h, scale, visible, touchable, a);
		image.setName(name);
		return image;
	}

	public static Image addTintedImage(Group parent, String path, Color color, float x, float y, float w, float h,
			float scale, boolean visible, Touchable touchable, String name, AssetManager a) {
		Image image = image(parent, path, x, y, w, h, scale, visible, touchable, a, name);
		// The colour multiplies the texture, so white leaves it unchanged.
		image.setColor(color);
		return image;
	}

	/** A button is an image whose name the screens' listeners look up. */
	public static Image addButton(Group parent, String path, Color color, float x, float y, float w, float h,
			float scale, boolean visible, Touchable touchable, AssetManager a, String name) {
		return addTintedImage(parent, path, color, x, y, w, h, scale, visible, touchable, name, a);
	}

	/**
	 * A size by size container whose top-left corner is x, y, holding the text aligned by align.
	 */
	public static Container<Label> label(Group parent, String text, BitmapFont font, Color color, float x, float y,
			float size, boolean visible, Touchable touchable, boolean wrap, int align, String name) {
		Label label = new Label(text, new Label.LabelStyle(font, color));
		label.setWrap(wrap);
		label.setAlignment(align);
		Container<Label> container = new Container<Label>(label);
		// align places the label inside the square, while setAlignment places the text inside the
		// label.
		container.align(align);
		// Bounds run down from y: at y 800 with size 200, the container spans 600 to 800.
		container.setBounds(x, y - size, size, size);
		container.setOrigin(size / 2, size / 2);
		// With transform on, the container's scale and rotation reach the label as well.
		container.setTransform(true);
		container.setVisible(visible);
		container.setTouchable(touchable);
		container.setName(name);
		parent.addActor(container);
		return container;
	}

	public static Container<Label> addLabel(Group parent, String text, BitmapFont font, Color color, float x, float y,
			float size, int align, boolean visible, Touchable touchable) {
		// Never wraps, and leaves the name null, so findActor cannot reach it.
		return label(parent, text, font, color, x, y, size, visible, touchable, false, align, null);
	}

	public static Container<Label> addLargeText(Group parent, String text, BitmapFont font, Color color, float x,
			float y, float size, boolean visible, Touchable touchable, boolean wrap, int align) {
		return label(parent, text, font, color, x, y, size, visible, touchable, wrap, align, null);
	}

	public static Label textBox(Group parent, String text, BitmapFont font, Color color, float x, float y, float w,
			float h, boolean visible, Touchable touchable, boolean wrap, int align) {
		Label label = new Label(text, new Label.LabelStyle(font, color));
		label.setWrap(wrap);
		label.setAlignment(align);
		// Unlike label, x and y are the lower-left corner and the box is w by h, and the default
		// origin of 0 is kept.
		label.setBounds(x, y, w, h);
		label.setVisible(visible);
		label.setTouchable(touchable);
		parent.addActor(label);
		return label;
	}
}
