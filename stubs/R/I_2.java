// Stand-in for androidx.biometric's BiometricPrompt: a(info) shows the prompt for that info; the
// prompts shown are kept in shown, as the system UI would show them.
package R;

import java.util.ArrayList;
import java.util.List;

public class I_2 {
    public final List<Object> shown = new ArrayList<>();

    public void a(Object promptInfo) {
        shown.add(promptInfo);
    }
}
