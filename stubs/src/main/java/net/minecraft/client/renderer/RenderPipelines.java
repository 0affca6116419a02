package net.minecraft.client.renderer;

/**
 * Stand-in for Minecraft's render pipelines: the stand-in draws no pixels, so a pipeline is a name.
 */
public final class RenderPipelines {
	/**
	 * Minecraft's GUI_TEXTURED is a RenderPipeline object; here it is only a name.
	 */
	public static final String GUI_TEXTURED = "gui_textured";

	private RenderPipelines() {}
}
