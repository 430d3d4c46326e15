/*
 * Lays a fixed skin texture over the face through a mask. A QuadRenderFilter holds the mask
 * texture on slot 0 and uses mesh data from MeshFilter when any exists. Its output enters
 * SkinTextureFilter slot 2, while slot 1 holds the skin texture at intensity 0.5.
 * SkinTextureFilter is the last filter.
 */
package beauty;

import android.content.Context;
import android.support.v4.media.session.BuilderAppends;

import app.filter5.SkinTextureFilter;
import com.welnolix.perfectme.util.AssetPathUtil;
import filter.gl.QuadRenderFilter;
import filter3.Dimensions;
import gl.GlHelper;

public final class SkinTexEffect extends MeshFilter {
  public QuadRenderFilter skinFilter;
  public SkinTextureFilter textureFilter;
  public int textureId;
  public int maskId;

  public SkinTexEffect(Context context, Dimensions dimensions) {
    super(context, dimensions, null);
    this.textureId = -1;
    this.maskId = -1;
    this.skinFilter = new QuadRenderFilter(context, dimensions);
    // Mesh vertices, texture coordinates and triangle indices from MeshFilter are applied only
    // when vertices is non-null and non-empty; otherwise no coordinates are set here.
    if (this.vertices != null && this.vertices.length > 0) {
      this.skinFilter.setVertexCoords(this.vertices);
      this.skinFilter.setTextureCoords(this.drawMode);
      this.skinFilter.setIndices(this.triangleIndices);
    }
    this.textureFilter = new SkinTextureFilter(context, dimensions);
    // Both textures load from bundled assets during construction, and their ids, joined by a
    // comma, are passed to BuilderAppends with the tag SkinTexEffect.
    this.textureId = GlHelper.loadTexture(AssetPathUtil.loadAsset("autobeauty/skin_texture.png"));
    this.maskId = GlHelper.loadTexture(AssetPathUtil.loadAsset("autobeauty/face_mask_sk.png"));
    BuilderAppends.appendAndLogError(new StringBuilder().append(this.textureId).append(","), this.maskId, "SkinTexEffect");
    this.textureFilter.bindInput(1, this.textureId);
    this.textureFilter.intensity = 0.5F;
    this.skinFilter.bindInput(0, this.maskId);
    this.pipeline.startChain(this.textureFilter);
    this.pipeline.startChain(this.skinFilter);
    this.pipeline.appendAt(this.textureFilter, 2);
    this.pipeline.lastFilter = this.textureFilter;
  }

  @Override
  public final void prepare() {
    super.prepare();
  }

}
