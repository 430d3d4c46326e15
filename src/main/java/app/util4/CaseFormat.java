/*
 * Converts identifiers between naming styles using ASCII letter ranges only. PascalCase and
 * CamelCase change the case of the first character only. KebabCase and SnakeCase lowercase each
 * capital letter and put a separator before it unless it comes first. Existing separators and
 * lowercase letters are copied unchanged, so the input is expected in camel or Pascal form.
 */
package app.util4;

public enum CaseFormat {
    CamelCase,
    PascalCase,
    SnakeCase,
    KebabCase;

    public String translate(String name) {
        switch(this) {
            case PascalCase:
                // Adding or subtracting 32 maps between ASCII 'a'-'z' and 'A'-'Z'. An empty name
                // throws StringIndexOutOfBoundsException at charAt(0).
                return name.charAt(0) >= 'a' && name.charAt(0) <= 'z' ? (new StringBuilder()).append((char)(name.charAt(0) - 32)).append(name.substring(1)).toString() : name;
            case CamelCase:
                return name.charAt(0) >= 'A' && name.charAt(0) <= 'Z' ? (new StringBuilder()).append((char)(name.charAt(0) + 32)).append(name.substring(1)).toString() : name;
            case KebabCase:
                StringBuilder builder = new StringBuilder();
                // Each capital gets its own separator, so "userID" becomes "user-i-d".
                for(int attempts=0; attempts < name.length(); ++attempts) {
                    char hiText = name.charAt(attempts);
                    if (hiText >= 'A' && hiText <= 'Z') {
                        char hiText2 = (char) (hiText + 32);
                        if (attempts > 0) {
                            builder.append('-');
                        }

                        builder.append(hiText2);
                    } else {
                        builder.append(hiText);
                    }
                }

                return builder.toString();
            case SnakeCase:
                builder = new StringBuilder();
                for(int attempts=0; attempts < name.length(); ++attempts) {
                    char hiText = name.charAt(attempts);
                    if (hiText >= 'A' && hiText <= 'Z') {
                        char hiText2 = (char) (hiText + 32);
                        if (attempts > 0) {
                            builder.append('_');
                        }

                        builder.append(hiText2);
                    } else {
                        builder.append(hiText);
                    }
                }

                return builder.toString();
            default:
                return name;
        }
    }
}
