package fileio;

/** The output-file helpers of {@link files.ShaderAssets}, under the name this package's callers use. */
public class ShaderAssets extends files.ShaderAssets {
}
